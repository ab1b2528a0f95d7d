package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.ForecastingException;

/** This is a wrapper exception (an Error) that is thrown around a ForecastingException
 * that is detected inside the model classes. These are validation exceptions
 * that should be thrown when detected after any model methods are executed
 * that might change the state of the model.
 * <p>
 * The message and localized message are taken from the wrapped
 * ForecastingException.
 */
public class ModelError extends Error
  {
    // The object that hold a proper forecasting exception for this assertion.
    private ForecastingException _delegateException;

    public ModelError(String msg, int code)
      {
        this(msg, code, null);
      }

    /**
     * The getters below return the delegate's text, so callers see whatever ForecastingException
     * makes of msg, code and delegate, not the raw msg.
     */
    public ModelError(String msg, int code, String delegate[])
      {
        super(msg);
        _delegateException = new ForecastingException(msg, code, delegate);
      }

    public String getMessage()
      {
        return _delegateException.getMessage();
      }

    public String getLocalizedMessage()
      {
        return _delegateException.getLocalizedMessage();
      }
  }
