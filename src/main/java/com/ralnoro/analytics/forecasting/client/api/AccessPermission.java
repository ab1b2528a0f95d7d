package com.ralnoro.analytics.forecasting.client.api;

/**
 * Indicators of access rights, signifying allowed operations.
 */
public enum AccessPermission {
   /**
    * The right to read a resource.
    */
   READ,

   /**
    * The right to modify a resource.
    */
   WRITE;
}
