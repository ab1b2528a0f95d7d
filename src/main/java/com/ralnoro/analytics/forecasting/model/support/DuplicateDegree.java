/*
 * Unchecked Error whose message includes the degree that was set twice.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class DuplicateDegree extends Error {

  public DuplicateDegree(int degree) {
    super("Attempt to set a duplicate degree: " + degree);
  }

}
