/*
 * Exception for forecast point lookups that adds no fields. Its three constructors pass a cause, a
 * message with message key and arguments, or another ForecastingException straight to the
 * superclass.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ForecastPointException extends ForecastingException {
   private static final long serialVersionUID = 1L;

   public ForecastPointException(Throwable t){
      super(t);
   }
   
   public ForecastPointException(String msg, int messageKey, String[] messageArgs){
      super(msg,messageKey, messageArgs);
   }
   
   public ForecastPointException(ForecastingException ex){
      super(ex);
   }


}
