package com.ralnoro.analytics.fcmp.c_shared.ets;

import com.ralnoro.analytics.fcmp.c_shared.CMPRepository;

import java.util.Map;

/**
 * Adds ETS listings to CMPRepository. Every name and description query takes an isVerbose flag.
 * getFittedModelIntervalNames lists all intervals, while getFittedModelNamesDescs covers only the
 * current interval, which nothing in this interface sets.
 */
public interface ETSModelRepository extends CMPRepository
{
  /**
   * Returns a Map Object that contains ETSFittedModels organized by
   *  their intervals
   * @param isVerbose - flag denoting if you want the list returned to be verbose or not
   * @return a Map containing ETSFittedModels organized by their intervals
   */
  public Map getFittedModelNamesByItervals(boolean isVerbose);
  
  /**
   * Returns an array of Strings of all the different Interval types
   *  available for ETSFittedModels
   * @return an array of Strings of all the different Interval types
   *  available for ETSFittedModels
   */
  public String[] getFittedModelIntervalNames();
  
  /**
   * Returns an array of Strings containing the Names and Descriptions
   *  of ETSFittedModels of the current Interval type
   * @param isVerbose - flag denoting if you want the list returned to be verbose or not
   * @return an array of Strings containing the Names and
   *  Descriptions of ETSFittedModels of the current Interval
   *  type
   */
  public String[] getFittedModelNamesDescs(boolean isVerbose);
  
  /**
   * Returns an array of Strings containing the Names and Descriptions
   *  of EtsModelSpec Model Specifications
   * @param isVerbose - flag denoting if you want the list returned to be verbose or not
   * @return an array of Strings containing the Names and
   *  Descriptions of EtsModelSpec Model Specifications
   */
  public String[] getModelSpecificationNamesDescs(boolean isVerbose);
}
