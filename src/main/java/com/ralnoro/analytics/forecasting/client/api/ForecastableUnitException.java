/*
 * Exception for forecastable-unit operations. Its four constructors forward unchanged to
 * ForecastingException: a message with key and arguments with or without a cause, a bare cause, or
 * an existing ForecastingException to wrap.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ForecastableUnitException extends ForecastingException {
  private static final long serialVersionUID = 1L;


  public ForecastableUnitException(String msg, int messageKey, String[] messageArgs, Throwable t) {
    super(msg, messageKey, messageArgs, t);
  }


  public ForecastableUnitException(Throwable t) {
    super(t);
  }


  public ForecastableUnitException(String msg, int messageKey, String[] messageArgs) {
    super(msg, messageKey, messageArgs);
  }


  public ForecastableUnitException(ForecastingException fe) {
    super(fe);
  }
}
