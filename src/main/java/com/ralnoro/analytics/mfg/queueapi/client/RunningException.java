/*
 * A checked exception that carries a message and, through the second constructor, a cause. The
 * SAS-code running exceptions extend it and keep both constructor forms.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

public class RunningException extends Exception
{
    private static final long serialVersionUID = 16448L;
    
    /* ******************************************
     * constructor
     *
     * @param message
     */
    public RunningException(String message)
    {
        super(message);
    }


    /* ******************************************
     * constructor
     *
     * @param message
     * @param error
     */
    public RunningException(String message, Throwable error)
    {
        super(message, error);
    }


}
