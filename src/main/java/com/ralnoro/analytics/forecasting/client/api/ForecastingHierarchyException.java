/*
 * Exception for hierarchy operations whose four constructors forward unchanged to
 * ForecastingException: a message with key and arguments with or without a cause, a bare cause, or
 * an existing ForecastingException to wrap.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ForecastingHierarchyException extends ForecastingException {
  private static final long serialVersionUID = 1L;


  public ForecastingHierarchyException(String msg, int messageKey, String[] messageArgs,
      Throwable t) {
    super(msg, messageKey, messageArgs, t);
  }


  public ForecastingHierarchyException(Throwable t) {
    super(t);
  }


  public ForecastingHierarchyException(String msg, int messageKey, String[] messageArgs) {
    super(msg, messageKey, messageArgs);
  }


  public ForecastingHierarchyException(ForecastingException fe) {
    super(fe);
  }
}
