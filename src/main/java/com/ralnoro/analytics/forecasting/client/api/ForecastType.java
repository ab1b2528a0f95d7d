package com.ralnoro.analytics.forecasting.client.api;

/**
 * Tokens used to specify the type of Forecast that is being used.
 */
public enum ForecastType {
   /**
    * A statistical forecast.
    */   
   STATISTICAL,
   
   /**
    * A reconciled forecast, reconciled to a hierarchy.
    */
   RECONCILED,
   
   /**
    * Similar to a reconciled forecast, but may have user overrides applied to it.
    */
   FINAL
}
