/*
 * Checked exception for fitted-model operations that adds no state of its own. Each constructor
 * passes its arguments unchanged to ForecastingModelException: none, a cause, or a message with
 * message key and arguments, with or without a cause.
 */
package com.ralnoro.analytics.forecasting.client.api;

public class FittedModelException extends ForecastingModelException {

   private static final long serialVersionUID = 1L;

   public FittedModelException(){
      super();
   }
   
   public FittedModelException(Throwable e){
      super(e);
   }
   
   public FittedModelException(String msg, int messageKey, String[] messageArgs, Throwable t){
      super(msg, messageKey, messageArgs, t);
   }

   public FittedModelException(String msg, int messageKey, String[] messageArgs){
      super(msg, messageKey, messageArgs);
   }

}
