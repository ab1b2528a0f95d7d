package com.ralnoro.analytics.crm.persistence;

import java.io.Serializable;

/**
 * One file of a saved report: its name in the reports folder (the report's id is put in front when it is
 * written), its bytes, and whether it is the file the report's URL points at.
 */
public abstract class MAReportResource implements Serializable {
   private String resourceName;
   private byte[] resourceData;
   private boolean reportUrl;

   protected MAReportResource(String resourceName, byte[] resourceData, boolean reportUrl) {
      this.resourceName = resourceName;
      this.resourceData = resourceData;
      this.reportUrl = reportUrl;
   }

   public String getResourceName() {
      return resourceName;
   }

   public byte[] getResourceData() {
      return resourceData;
   }

   public boolean isReportUrl() {
      return reportUrl;
   }
}
