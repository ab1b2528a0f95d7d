package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.io.Serializable;

/**
 * JavaBean for Environment definition.
 */
public class EnvironmentDescription extends EntityDescription
                                    implements Serializable {
     
   private static final long serialVersionUID = 1L;
   
   private String hostName;
   private String reportsRoot;
   private String workPath;
   
   /**
    * Finds the index within the specified environments array of the
    * environment with the specified name.
    *
    * @param all an array of known Environments
    * @param name
    *
    * @return the index
    */
   public static int locate(EnvironmentDescription[] all, String name) {
      // The probe carries only the name, which is enough because NAME_COMPARATOR compares names
      // and ignores every other field.
      EnvironmentDescription match = new EnvironmentDescription();
      match.setName(name);
      
      // Matching is case-insensitive. The result for no match comes from ConversionUtility.locate,
      // and a null name fails inside the comparator.
      return(ConversionUtility.locate(all, match, NAME_COMPARATOR));
   }
   
   public EnvironmentDescription() {
      super();
   }
   
   public String getWorkPath() {
      return workPath;
   }
   
   public void setWorkPath(String path) {
      workPath = path;
   }
   
   public String getReportsRoot() {
      return reportsRoot;
   }
   
   public void setReportsRoot(String root) {
      reportsRoot = root;
   }
   
   public String getHostName() {
      return hostName;
   }
   
   public void setHostName(String hostName) {
      this.hostName = hostName;
   }
   
}
