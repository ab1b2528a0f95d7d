/*
 * ModelError subtype that only forwards its two constructors and adds no state.
 */
package com.ralnoro.analytics.forecasting.models.validators;

public class InvalidFilterException extends ModelError
  {
    public InvalidFilterException(String msg, int code, String delegate[])
      {
        super(msg, code, delegate);
      }

    public InvalidFilterException(String msg, int code)
      {
        super(msg, code);
      }
  }
