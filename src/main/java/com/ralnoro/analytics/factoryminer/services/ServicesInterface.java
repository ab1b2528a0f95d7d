/*
 * Generic CRUD contract over a domain type D, extended by most service interfaces here. find and
 * delete take a string id, create and update take and return a D, and findAll takes ListOptions.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;

import java.util.List;

public interface ServicesInterface<D>
{
  public D find(String resourceId) throws FactoryMinerException;
  public List<D> findAll(ListOptions listOptions) throws FactoryMinerException;
  public D create(D resource) throws FactoryMinerException;
  public D update(D resource) throws FactoryMinerException;
  public void delete(String resourceId) throws FactoryMinerException;
}
