// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.ReportModelException): a report model could not be built or read.
package com.ralnoro.report.render.models;

public class ReportModelException extends Exception
{
    public ReportModelException(String message)
    {
        super(message);
    }
}
