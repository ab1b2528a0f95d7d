package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

/**
 * Describes the license level of the server.
 */
public enum LicenseLevel implements Serializable
{
   /** To indicate the full capability of the product.*/
   FULL(null),
   /** To indicate that the software is running with a limit on the number of input units*/
   LIMITED(new Long(1000));
   
   /** Describes the maximum number of input units that are permitted to be used. */
   public final Long unitLimit;
   
   /**
    * FULL carries a null unitLimit, meaning no limit, so callers must check for null before
    * unboxing.
    */
   LicenseLevel(Long unitLimit)
   {
      this.unitLimit = unitLimit;
   }
}
