package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * This exception is thrown when issues occur in the running of either
 * foundation SAS or solutions SAS code.
 */

public class RunningExceptionSolutionSASCode extends RunningException
{
    /**
     * Carries only a message and an optional cause. Unlike RunningExceptionBaseSASCode, it has no
     * log summary.
     */
    private static final long serialVersionUID = 16448L;
    
    /* ******************************************
     * constructor
     *
     * @param message
     */
    public RunningExceptionSolutionSASCode(String message)
    {
        super(message);
    }


    /* ******************************************
     * constructor
     *
     * @param message
     * @param error
     */
    public RunningExceptionSolutionSASCode(String message, Throwable error)
    {
        super(message, error);
    }


}
