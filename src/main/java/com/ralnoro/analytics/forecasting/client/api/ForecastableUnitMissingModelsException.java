package com.ralnoro.analytics.forecasting.client.api;

import java.util.ArrayList;

/**
 * Carries the names of selected models that were not found among the fitted models.
 */
public class ForecastableUnitMissingModelsException extends ForecastableUnitException {
  private static final long serialVersionUID = 1L;

  @SuppressWarnings("unchecked")
  private ArrayList listOfMissingModels;

  /**
   * This exception is thrown when the selected models in a model selection list are missing from a
   * list of fitted models.
   * 
   * @param msg Error message.
   * @param messageKey Key to locate the message.
   * @param messageArgs Message arguments.
   */
  @SuppressWarnings("unchecked")
  public ForecastableUnitMissingModelsException(String msg, int messageKey, String[] messageArgs) {
    super(msg, messageKey, messageArgs);
    // Created here, so the list is never null and add or get calls are safe right after
    // construction.
    listOfMissingModels = new ArrayList();
  }


  /**
   * Adds a missing model name to the list.
   * 
   * @param missingModelName Missing model name.
   */
  @SuppressWarnings("unchecked")
  public void addMissingModelName(String missingModelName) {
    // Names are kept in insertion order. Duplicates are not removed.
    listOfMissingModels.add(missingModelName);
  }


  /**
   * Returns all of the missing model names.
   * 
   * @return The missing model names.
   */
  @SuppressWarnings("unchecked")
  public String[] getModelNames() {
    // Returns a new array each call, and an empty one if no name was added.
    return (String[]) listOfMissingModels.toArray(new String[0]);
  }
}
