/*
 * Input that reports itself as an independent variable; the no-argument constructor leaves its
 * name null.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class InputSymbol extends AbstractInput {

  public InputSymbol() {
    this(null);
  }

  public InputSymbol(String name) {
    super(name);
  }

  public boolean isIndependentVariable() {
    return true;
  }
  
}
