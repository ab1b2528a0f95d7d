package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.data.plans.representations.Plan;

/**
 * Interface defining methods to manage data for plans that can be used by the data mining service.
 * 
 */
public interface DataPlansHelper {
  
  public static final String PLAN_ROOT_CONTEXT = "/dataPlans";
  
  /**
   * Returns the {@link Plan plan} with the specified characteristics.
   * 
   * @param link the link to be executed for obtaining the information.
   * 
   * @return the specified {@link Plan plan}
   * 
   * @throws ServerErrorException if an error occurs while retrieving the information.
   */
  public Plan getPlan(Link link) throws ServerErrorException;

}
