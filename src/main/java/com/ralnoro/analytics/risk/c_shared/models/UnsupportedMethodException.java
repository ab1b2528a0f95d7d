package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Exception indicating that a method is not supported.
 */
public class UnsupportedMethodException extends RiskException {
    
   /**
    * Both constructors only delegate; no state is added.
    */
   public UnsupportedMethodException() {
      super();
   }
    
   public UnsupportedMethodException(String message) {
      super(message);
   }
}
