package com.ralnoro.analytics.mo.model.report;

/**
 * What creating a report gave: its XML document, or the key of the error; and the key of a warning.
 */
public class CreateReportResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String reportXMLDocument;
    private String errorKey;
    private String warningKey;

    public String getReportXMLDocument ()
    {
        return reportXMLDocument;
    }

    public void setReportXMLDocument (String reportXMLDocument)
    {
        this.reportXMLDocument = reportXMLDocument;
    }

    public String getErrorKey ()
    {
        return errorKey;
    }

    public void setErrorKey (String errorKey)
    {
        this.errorKey = errorKey;
    }

    public String getWarningKey ()
    {
        return warningKey;
    }

    public void setWarningKey (String warningKey)
    {
        this.warningKey = warningKey;
    }

    public boolean isReportCreated ()
    {
        return errorKey == null;
    }

    public boolean containsWarning ()
    {
        return warningKey != null;
    }

}
