package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Exception indicating that an error occurred during validation.
 */
public class ValidationException extends RiskException {
   /**
    * Creates a new validation exception.
    */
   public ValidationException() {
      // Adds no state; the message, when given, passes straight to RiskException.
      super();
   }

   /**
    * Creates a new validation exception with the specified message.
    * 
    * @param message
    *           Error message
    */
   public ValidationException(String message) {
      super(message);
   }
}
