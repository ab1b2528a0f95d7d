package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * Reports the results of the verification of an asset.
 * 
 * Status can be (from VerificationReport): ERROR WARNING GOOD
 */
public class VerificationReport implements Serializable
{
    private String report;
    /**
     * The default constructor leaves this at 0, which equals GOOD, and leaves report null.
     */
    private int errorType;

    /**
     * The status codes are plain ints with no range check, so any int passed to the constructor is
     * kept as it is.
     */
    public static final int ERROR = -1;
    public static final int WARNING = 1;
    public static final int GOOD = 0;

    private static final long serialVersionUID = 3906650791019558455L;

    /**
     * Create a default verification report
     */
    public VerificationReport()
    {
    }

    /**
     * Creates a verification report
     * 
     * @param aReport the report
     * @param aType the status of the model {ERROR, WARNING, GOOD}
     */
    public VerificationReport(String aReport, int aType)
    {
        this.report = aReport;
        this.errorType = aType;
    }

    /**
     * Gets the verification report
     * 
     * @return the report
     */
    public String getReport()
    {
        return this.report;
    }

    /**
     * Gets the testing status
     * 
     * @return the status of the test: {ERROR, WARNING, GOOD}
     */
    public int getReportType()
    {
        return this.errorType;
    }

}
