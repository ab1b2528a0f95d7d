package com.ralnoro.bireport.models.data.live.definition;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): PluggableQuery.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class PluggableQuery extends ReportElement {

    private String reportPart;

    public String getReportPart() {
        return reportPart;
    }

    public void setReportPart(String reportPart) {
        this.reportPart = reportPart;
    }
}
