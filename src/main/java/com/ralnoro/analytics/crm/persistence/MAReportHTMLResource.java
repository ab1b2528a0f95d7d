package com.ralnoro.analytics.crm.persistence;

import java.nio.charset.StandardCharsets;

/**
 * The HTML page of a report; the report's URL points at it.
 */
public class MAReportHTMLResource extends MAReportResource {
   public static final String RESOURCE_NAME = "HTMLReport.html";

   public MAReportHTMLResource(String html) {
      super(RESOURCE_NAME, html.getBytes(StandardCharsets.UTF_8), true);
   }
}
