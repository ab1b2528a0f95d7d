package com.ralnoro.analytics.forecasting.models.validators;

import com.ralnoro.analytics.forecasting.ForecastingException;

/** This is an exception for validation errors for the model class.
 */
public class ModelValidationException extends ForecastingException
  {
    /**
     * A ForecastingException rather than an Error. Its message arguments are always null.
     */
    public ModelValidationException(String msg, int code)
      {
        super(msg, code, null);
      }
  }
