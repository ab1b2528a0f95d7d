package com.ralnoro.analytics.mfg.queueapi.client;

/**
 *  Running exception adds the SAS log summary information.
 */

public class RunningExceptionBaseSASCode extends RunningException
{
    private static final long serialVersionUID = 16448L;

    // the log summary
    private SASLogSummary _logSummary = null;
    
    /* ******************************************
     * constructor
     *
     * @param message
     * @param logSummary
     */
    public RunningExceptionBaseSASCode(String message, SASLogSummary logSummary)
    {
        super(message);
        // The summary is stored as given and may be null. getLogSummary hands back the same
        // reference, not a copy.
        _logSummary = logSummary;
    }


    /* ******************************************
     * constructor
     *
     * @param message
     * @param error
     * @param logSummary
     */
    public RunningExceptionBaseSASCode(String message, Throwable error, SASLogSummary logSummary)
    {
        // The cause is chained through the superclass, so getCause returns it alongside the log
        // summary.
        super(message, error);
        _logSummary = logSummary;
    }


    /* ******************************************
     * method release the log summary
     *
     * @return
     */
    public SASLogSummary getLogSummary()
    {
        return _logSummary;
    }


}
