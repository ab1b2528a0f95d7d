package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

/**
 * Description: This class generates an error for a part of this package that has not yet been implemented.
 */
public class NotYetImplemented extends Error {

  private static final long serialVersionUID = 1L;

  /**
   * The message reads "<methodName> in class: class <name>".
   */
  public NotYetImplemented(String methodName, Class clazz) {
    super(methodName + " in class: " + clazz);
  }
}
