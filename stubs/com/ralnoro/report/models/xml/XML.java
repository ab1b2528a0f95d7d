// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.xml.XML): the reader of a report's
// XML. Only the member that 111's embedded report renderer calls; the reader is the platform's and refuses here.
package com.ralnoro.report.models.xml;

import com.ralnoro.report.models.ReportElement;

import java.io.InputStream;
import java.util.Locale;

public class XML
{
    /** Reads a report from its XML. */
    public static ReportElement readReport(InputStream in, Locale locale)
    {
        throw new UnsupportedOperationException("readReport: the report XML reader is the platform's");
    }
}
