package com.ralnoro.analytics.crm.persistence;

/**
 * An image that a report's page refers to by name, stored beside the page.
 */
public class MAReportImageResource extends MAReportResource {
   public MAReportImageResource(String imageName, byte[] imageData) {
      super(imageName, imageData, false);
   }
}
