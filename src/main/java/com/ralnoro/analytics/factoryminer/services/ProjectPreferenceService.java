/*
 * Declares Preference operations scoped by a project id, except find, whose first parameter is
 * named ursId. Unlike most services here, it does not extend ServicesInterface.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Preference;

import java.util.List;

public interface ProjectPreferenceService 
{
  List<Preference> findAll(String id, ListOptions listOptions) throws FactoryMinerException;
  Preference find(String ursId, String key) throws FactoryMinerException;
  Preference create(String projectId, Preference preference) throws FactoryMinerException;
  Preference update(String projectId, Preference preference) throws FactoryMinerException;
  /**
   * Batch overload of update that takes and returns a list of preferences.
   */
  List<Preference> update(String projectId, List<Preference> preferenceList) throws FactoryMinerException;
  void delete(String projectId, String key) throws FactoryMinerException;
  /**
   * Differs from delete by a boxed Boolean force flag, which may be null.
   */
  void deleteForKey(String projectId, String key, Boolean force) throws FactoryMinerException;
}
