package com.ralnoro.analytics.forecasting.model.support;

/**
 * An Error to be thrown when someone attempts to assign the wrong type of transform to an arima model. 
 * @see Transform
 */
public class InvalidArimaTransform extends Error {

  /**
   * Extends Error, so it is unchecked and escapes a catch of Exception.
   */
  public InvalidArimaTransform(Transform transform) {
    super("This transform is not valid for Arima models: "+transform.getTransformType());
  }

}
