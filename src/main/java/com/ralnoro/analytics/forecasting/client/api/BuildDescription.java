/*
 * Serializable holder for product, version and date strings, kept as public fields with no
 * accessors.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

/**
 * JavaBean for build description
 */
public class BuildDescription implements Serializable {
   private static final long serialVersionUID = 1L;

   public String product;
   public String version;
   public String date;

}
