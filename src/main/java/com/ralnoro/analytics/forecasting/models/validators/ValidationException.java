package com.ralnoro.analytics.forecasting.models.validators;

/** This exception describes conditions discovered in the validation of the
* state of a model or other object that make the object unfit for compilation
* or running of procedure code.
*/
public class ValidationException extends Error
  {
    /**
     * An Error, so it is unchecked. It carries a message but no code.
     */
    public ValidationException(String msg)
      {
        super(msg);
      }
  }
