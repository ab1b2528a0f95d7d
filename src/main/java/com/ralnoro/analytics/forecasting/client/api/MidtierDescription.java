/*
 * Holds a serializable description of a midtier deployment: its build details and its midtier and
 * metadata servers. toString renders these as an indented, multi-line summary.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;

import java.io.Serializable;

public class MidtierDescription implements Serializable
{
   private static final long serialVersionUID = 1L;

   private final static String BASE_PRODUCT_NAME = "Forecast Server";
   public final static String PRODUCT_NAME = "SAS " + BASE_PRODUCT_NAME;
   /**
    * Computed once when the class loads, from Version.getReleaseVersion.
    */
   public final static String CONFIG_NAME = BASE_PRODUCT_NAME + " " + Version.getReleaseVersion();

   /**
    * The build field is initialized to a new object, so toString can read its product, version and
    * date without a null check, unless build is later set to null.
    */
   public BuildDescription build = new BuildDescription(); 
   public ServerDescription midtierServer;
   public ServerDescription metadataServer;
   
   /**
    * Servers that are not set print as "null" through string concatenation.
    */
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append(MidtierDescription.class.getSimpleName());
      sb.append("\n  Build Name: " + build.product);
      sb.append("\n  Build Version: " + build.version);
      sb.append("\n  Build Date: " + build.date);
      sb.append("\n  Metadata Server: " + metadataServer);
      sb.append("\n  Midtier Server: " + midtierServer);
      sb.append("\n");
      return sb.toString();
   }
}
