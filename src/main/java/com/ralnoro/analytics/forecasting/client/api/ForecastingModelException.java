/*
 * Abstract base for model failures, so only subclasses are instantiated. Its five constructors,
 * including a no-argument one, forward to ForecastingException's matching constructors. The one
 * wrapping a ForecastingException is public, while the rest are protected.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public abstract class ForecastingModelException extends ForecastingException {
  protected ForecastingModelException(String msg, int messageKey, String[] messageArgs, Throwable t) {
    super(msg,messageKey,messageArgs,t);
  }

  protected ForecastingModelException(Throwable t) {
    super(t);
  }

  protected ForecastingModelException(String msg, int messageKey, String[] messageArgs) {
    super(msg,messageKey,messageArgs);
  }
  
  protected ForecastingModelException() {
    super();
  }

  public ForecastingModelException(ForecastingException fe) {
    super(fe);
  }
}
