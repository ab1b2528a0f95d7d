package com.ralnoro.bireport.models.xml;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): XML.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public final class XML {

    private XML() {
    }

    public static String getXMLAsString(ReportElement element) {
        throw new UnsupportedOperationException("getXMLAsString: the report model conversion is the platform's");
    }
}
