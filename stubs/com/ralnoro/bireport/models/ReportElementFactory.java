package com.ralnoro.bireport.models;

import com.ralnoro.bireport.models.names.ReportElementDictionary;
import com.ralnoro.bireport.models.rom.RomReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): ReportElementFactory.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public final class ReportElementFactory {

    private ReportElementFactory() {
    }

    public static ReportElementInterface makeResolvedReportElement(RomReportElement romReportElement) {
        throw new UnsupportedOperationException("makeResolvedReportElement: the report model conversion is the platform's");
    }

    public static ReportElementInterface makeReportElement(RomReportElement romReportElement, ReportElementDictionary dictionary) {
        throw new UnsupportedOperationException("makeReportElement: the report model conversion is the platform's");
    }
}
