// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.ReportElement): an element of
// a report. Only the members that 111's report renderers call.
package com.ralnoro.report.models;

public abstract class ReportElement
{
    /** The element's type: the name of its class. */
    public String getType()
    {
        return getClass().getSimpleName();
    }
}
