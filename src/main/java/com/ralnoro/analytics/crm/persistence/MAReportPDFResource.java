package com.ralnoro.analytics.crm.persistence;

/**
 * The PDF document of a report; the report's URL points at it (stored as the report id followed by
 * "PDFReport.pdf", the name MAReportManagerBean.createReportInOMR looks for).
 */
public class MAReportPDFResource extends MAReportResource {
   public static final String RESOURCE_NAME = "PDFReport.pdf";

   public MAReportPDFResource(byte[] pdf) {
      super(RESOURCE_NAME, pdf, true);
   }
}
